/*
 * Groups the five parts of one matchstick equation, three numbers and two signs, and forwards
 * touch tests and drawing to them. containsTouch tries the first number, then the second, then the
 * result, and last the operator, which it tests only when it is a plus or minus; the equals sign
 * is never tested. isCorrect and getStringResult read the numbers back through
 * MatchDigit.getResult, so they reflect the sticks as currently placed, and they give false or an
 * empty string when any number cannot be read.
 */
package com.jalsario.brain.puzzles.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MatchEquation {
    private MatchDigit first;
    private MatchDigit second;
    private MatchOperator operator;
    private MatchOperator equals;
    private MatchDigit result;

    public MatchEquation(MatchDigit first, MatchDigit second, MatchOperator operator,
                         MatchOperator equals, MatchDigit result) {
        this.first = first;
        this.second = second;
        this.operator = operator;
        this.equals = equals;
        this.result = result;
    }

    /**
     * For each digit part the second call repeats the same read-only scan, so it returns the stick
     * the test found.
     */
    public Match containsTouch(float x, float y) {
        if (first.containsTouch(x, y) != null) {
            return first.containsTouch(x, y);
        } else if (second.containsTouch(x, y) != null) {
            return second.containsTouch(x, y);
        } else if (result.containsTouch(x, y) != null) {
            return result.containsTouch(x, y);
        } else if (operator.getType() == MatchOperator.TYPE_PLUS || operator.getType() == MatchOperator.TYPE_MINUS) {
            // only the plus and minus operators can be touched
            if (operator.containsTouch(x, y) != null) {
                return operator.containsTouch(x, y);
            }
        }
        return null;
    }

    /**
     * Parts are drawn in order first, second, result, operator, equals, so later parts paint over
     * earlier ones where they overlap. The bitmap parameters named operator and equals shadow the
     * fields, which is why the field calls go through this.
     */
    public void draw(Canvas canvas, Paint paint, Bitmap digitHorizontal, Bitmap digitVertical, Bitmap digitPreviewHorizontal, Bitmap digitPreviewVertical, Bitmap operator, Bitmap equals, Match first, Match second) {
        this.first.draw(canvas, paint, digitHorizontal, digitVertical, digitPreviewHorizontal, digitPreviewVertical, first, second);
        this.second.draw(canvas, paint, digitHorizontal, digitVertical, digitPreviewHorizontal, digitPreviewVertical, first, second);
        result.draw(canvas, paint, digitHorizontal, digitVertical, digitPreviewHorizontal, digitPreviewVertical, first, second);
        this.operator.draw(canvas, paint, operator, digitHorizontal, digitVertical, digitPreviewHorizontal, digitPreviewVertical, first, second);
        this.equals.draw(canvas, paint, equals, digitHorizontal, digitVertical, digitPreviewHorizontal, digitPreviewVertical, first, second);
    }

    public MatchOperator getEquals() {
        return equals;
    }

    public MatchDigit getFirst() {
        return first;
    }

    public MatchOperator getOperator() {
        return operator;
    }

    public MatchDigit getResult() {
        return result;
    }

    public MatchDigit getSecond() {
        return second;
    }

    /**
     * Example: readings 3, 5 and 8 with a plus operator give "3 + 5 = 8"; any reading of -1, or an
     * operator type outside the three cases, leaves the empty string.
     */
    public String getStringResult() {
        String res = "";
        int firstVal = first.getResult();
        int secondVal = second.getResult();
        int resultVal = result.getResult();

        if (firstVal != -1 && secondVal != -1 && resultVal != -1) {
            switch (operator.getType()) {
                case MatchOperator.TYPE_PLUS:
                    res = firstVal + " + " + secondVal + " = " + resultVal;
                    break;
                case MatchOperator.TYPE_MINUS:
                    res = firstVal + " - " + secondVal + " = " + resultVal;
                    break;
                case MatchOperator.TYPE_MULTIPLIER:
                    res = firstVal + " * " + secondVal + " = " + resultVal;
                    break;
            }
        }
        return res;
    }

    /**
     * Uses int arithmetic on the read values: with minus, readings 9, 4 and 5 give 9 - 4 == 5, so
     * true; 9, 4 and 6 give false.
     */
    public boolean isCorrect() {
        boolean res = false;

        int firstVal = first.getResult();
        int secondVal = second.getResult();
        int resultVal = result.getResult();

        if (firstVal != -1 && secondVal != -1 && resultVal != -1) {
            switch (operator.getType()) {
                case MatchOperator.TYPE_PLUS:
                    if ((firstVal + secondVal) == resultVal) {
                        res = true;
                    }
                    break;
                case MatchOperator.TYPE_MINUS:
                    if ((firstVal - secondVal) == resultVal) {
                        res = true;
                    }
                    break;
                case MatchOperator.TYPE_MULTIPLIER:
                    if ((firstVal * secondVal) == resultVal) {
                        res = true;
                    }
                    break;
                // An unknown operator type gives false, just as an unreadable number does.
                default:
                    return false;
            }
        }
        return res;
    }

    /**
     * Compares the given stick with the operator's own stick from getMatch; Match does not
     * override equals, so this is an identity check.
     */
    public boolean isPlusOrMinus(Match match) {
        return operator.getMatch().equals(match);
    }

    public void setEquals(MatchOperator equals) {
        this.equals = equals;
    }

    public void setFirst(MatchDigit first) {
        this.first = first;
    }

    public void setOperator(MatchOperator operator) {
        this.operator = operator;
    }

    public void setResult(MatchDigit result) {
        this.result = result;
    }

    public void setSecond(MatchDigit second) {
        this.second = second;
    }
}
