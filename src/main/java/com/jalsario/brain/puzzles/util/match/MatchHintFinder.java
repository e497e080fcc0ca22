/*
 * Searches for a match-puzzle hint by brute force: it pulls every Match out of the given equation
 * copies into one pool, then clears and sets matches in place. After each trial layout it asks
 * every copy whether its equation isCorrect. The Match objects belong to the copies, so setState
 * edits the equations directly, and an operator's type is kept in step with its own match: plus
 * when set, minus when cleared. Each trial is undone before the next, except a successful one,
 * which is returned as getStringResult with the copies left in that layout.
 */
package com.jalsario.brain.puzzles.util.match;

import com.jalsario.brain.puzzles.model.match.Match;
import com.jalsario.brain.puzzles.model.match.MatchEquation;
import com.jalsario.brain.puzzles.model.match.MatchOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchHintFinder {
    /**
     * The four int parameters pick the search. firstFirstColor 2 clears and sets matches
     * (fourthFirstColor 1 moves one, 2 moves two); 1 only sets them (secondFirstColor 1 or 2
     * matches); 0 only clears them (thirdFirstColor 1 or 2 matches). Any other combination runs no
     * search and returns the empty string, as does a search that finds no correct equation.
     */
    public static String findMatchSolution(List<EquationCopy> availableEquations, int firstFirstColor, int secondFirstColor,
                                           int thirdFirstColor, int fourthFirstColor) {
        // One pool holds the matches of all copies, so a trial may take a match from one equation
        // and place it in another.
        List<Match> completeMatchList = new ArrayList<>();
        // Plus or minus operators whose match is in the pool; they are searched after each state
        // change so an operator's type can follow its match.
        List<MatchOperator> operatorList = new ArrayList<>();
        for (EquationCopy equationCopy : availableEquations) {
            // Each digit is a 3×3 grid of Match slots, and null slots hold no match. First digits
            // must be non-null, while a null second digit is skipped.
            Match[][] firstMatches = equationCopy.getEquation().getFirst().getFirstDigit();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (firstMatches[i][j] != null)
                        completeMatchList.add(firstMatches[i][j]);
                }
            }

            // The same collection repeats for the second number and the result; this order decides
            // the order of matches with equal state after sorting.
            firstMatches = equationCopy.getEquation().getFirst().getSecondDigit();
            if (firstMatches != null) {
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        if (firstMatches[i][j] != null)
                            completeMatchList.add(firstMatches[i][j]);
                    }
                }
            }

            firstMatches = equationCopy.getEquation().getSecond().getFirstDigit();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (firstMatches[i][j] != null)
                        completeMatchList.add(firstMatches[i][j]);
                }
            }

            firstMatches = equationCopy.getEquation().getSecond().getSecondDigit();
            if (firstMatches != null) {
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        if (firstMatches[i][j] != null)
                            completeMatchList.add(firstMatches[i][j]);
                    }
                }
            }

            firstMatches = equationCopy.getEquation().getResult().getFirstDigit();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (firstMatches[i][j] != null)
                        completeMatchList.add(firstMatches[i][j]);
                }
            }

            firstMatches = equationCopy.getEquation().getResult().getSecondDigit();
            if (firstMatches != null) {
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        if (firstMatches[i][j] != null)
                            completeMatchList.add(firstMatches[i][j]);
                    }
                }
            }

            // Only plus and minus operators join the search: their match becomes one more
            // candidate, and any other operator's match is never changed here.
            if (equationCopy.getEquation().getOperator().getType() == MatchOperator.TYPE_PLUS || equationCopy.getEquation().getOperator().getType() == MatchOperator.TYPE_MINUS) {
                completeMatchList.add(equationCopy.getEquation().getOperator().getMatch());
                operatorList.add(equationCopy.getEquation().getOperator());
            }
        }
        // Sorting ascending by getState and then reversing orders the pool by descending state
        // value. That order fixes which trials come first, and so which correct layout is
        // returned.
        Collections.sort(completeMatchList, (o1, o2) -> o1.getState() - o2.getState());
        Collections.reverse(completeMatchList);
        // Mixed search: matches are both cleared and set, keeping the number of set matches
        // unchanged.
        if (firstFirstColor == 2) {
            if (fourthFirstColor == 1) {
                // Moves one match: clears set match k, then tries setting each other cleared match in
                // turn. After the inner loop, k is set back to 1. Matches already cleared are skipped.
                for (int k = 0; k < completeMatchList.size(); k++) {
                    Match testedMatch = completeMatchList.get(k);
                    if (testedMatch.getState() == Match.STATE_EMPTY) continue;
                    testedMatch.setState(Match.STATE_EMPTY);
                    // An operator whose match was just cleared becomes minus; the same lookup
                    // after each setState below keeps every operator in step with its match.
                    for (MatchOperator operator : operatorList) {
                        if (operator.getMatch().equals(testedMatch)) {
                            operator.setType(MatchOperator.TYPE_MINUS);
                        }
                    }
                    for (int b = 0; b < completeMatchList.size(); b++) {
                        // Skipping k keeps the trial from refilling the match just cleared, which
                        // would only rebuild the starting layout. With 3 set and 2 cleared
                        // matches, this branch tries 3 × 2 = 6 layouts.
                        if (b != k) {
                            Match testedMatch2 = completeMatchList.get(b);
                            if (testedMatch2.getState() == Match.STATE_EMPTY) {
                                testedMatch2.setState(Match.STATE_FILLED);
                                for (MatchOperator operator : operatorList) {
                                    if (operator.getMatch().equals(testedMatch2)) {
                                        operator.setType(MatchOperator.TYPE_PLUS);
                                    }
                                }
                                // Every copy is checked, not only the one touched, and the first
                                // correct copy's text is returned at once, leaving the pool in
                                // this trial layout.
                                for (EquationCopy equationCopy : availableEquations) {
                                    if (equationCopy.getEquation().isCorrect()) {
                                        return equationCopy.getEquation().getStringResult();
                                    }
                                }


                                // Removing the placed match before the next b keeps each trial
                                // exactly one move away from the start.
                                testedMatch2.setState(Match.STATE_EMPTY);
                                for (MatchOperator operator : operatorList) {
                                    if (operator.getMatch().equals(testedMatch2)) {
                                        operator.setType(MatchOperator.TYPE_MINUS);
                                    }
                                }
                            }
                        }
                    }
                    // Refilling k brings back the starting layout before the next k, and its
                    // operator returns to plus.
                    testedMatch.setState(Match.STATE_FILLED);
                    for (MatchOperator operator : operatorList) {
                        if (operator.getMatch().equals(testedMatch)) {
                            operator.setType(MatchOperator.TYPE_PLUS);
                        }
                    }
                }

            }

            // Two-match move: clear two set matches (k, then b), then set two cleared ones (z,
            // then v).
            if (fourthFirstColor == 2) {
                for (int k = 0; k < completeMatchList.size(); k++) {
                    Match testedMatch = completeMatchList.get(k);
                    // Only set matches are picked as k.
                    if (testedMatch.getState() == Match.STATE_FILLED) {
                        testedMatch.setState(Match.STATE_EMPTY);
                        for (MatchOperator operator : operatorList) {
                            if (operator.getMatch().equals(testedMatch)) {
                                operator.setType(MatchOperator.TYPE_MINUS);
                            }
                        }
                        for (int b = 0; b < completeMatchList.size(); b++) {
                            Match testedMatch2 = completeMatchList.get(b);
                            // b can never equal k, since k is already cleared and fails this test.
                            if (testedMatch2.getState() == Match.STATE_FILLED) {
                                testedMatch2.setState(Match.STATE_EMPTY);
                                for (MatchOperator operator : operatorList) {
                                    if (operator.getMatch().equals(testedMatch2)) {
                                        operator.setType(MatchOperator.TYPE_MINUS);
                                    }
                                }

                                // z and v scan every cleared match, including k and b. Layouts
                                // that put a removed match back, netting a single move, are
                                // therefore tried too; v never equals z because z is set by then.
                                for (int z = 0; z < completeMatchList.size(); z++) {
                                    Match testedMatch3 = completeMatchList.get(z);
                                    if (testedMatch3.getState() == Match.STATE_EMPTY) {
                                        testedMatch3.setState(Match.STATE_FILLED);
                                        for (MatchOperator operator : operatorList) {
                                            if (operator.getMatch().equals(testedMatch3)) {
                                                operator.setType(MatchOperator.TYPE_PLUS);
                                            }
                                        }

                                        for (int v = 0; v < completeMatchList.size(); v++) {
                                            Match testedMatch4 = completeMatchList.get(v);
                                            if (testedMatch4.getState() == Match.STATE_EMPTY) {
                                                testedMatch4.setState(Match.STATE_FILLED);
                                                for (MatchOperator operator : operatorList) {
                                                    if (operator.getMatch().equals(testedMatch4)) {
                                                        operator.setType(MatchOperator.TYPE_PLUS);
                                                    }
                                                }
                                                // Checked only once both new matches are set, so
                                                // every trial has as many set matches as the start.
                                                for (EquationCopy equationCopy : availableEquations) {
                                                    if (equationCopy.getEquation().isCorrect()) {
                                                        return equationCopy.getEquation().getStringResult();
                                                    }
                                                }
                                                testedMatch4.setState(Match.STATE_EMPTY);
                                                for (MatchOperator operator : operatorList) {
                                                    if (operator.getMatch().equals(testedMatch4)) {
                                                        operator.setType(MatchOperator.TYPE_MINUS);
                                                    }
                                                }
                                            }
                                        }
                                        testedMatch3.setState(Match.STATE_EMPTY);
                                        for (MatchOperator operator : operatorList) {
                                            if (operator.getMatch().equals(testedMatch3)) {
                                                operator.setType(MatchOperator.TYPE_MINUS);
                                            }
                                        }
                                    }
                                }
                                // Restoring b after its z loop, and k after its b loop, returns
                                // the pool to the starting layout before the next outer pick.
                                testedMatch2.setState(Match.STATE_FILLED);
                                for (MatchOperator operator : operatorList) {
                                    if (operator.getMatch().equals(testedMatch2)) {
                                        operator.setType(MatchOperator.TYPE_PLUS);
                                    }
                                }
                            }
                        }
                        testedMatch.setState(Match.STATE_FILLED);
                        for (MatchOperator operator : operatorList) {
                            if (operator.getMatch().equals(testedMatch)) {
                                operator.setType(MatchOperator.TYPE_PLUS);
                            }
                        }
                    }
                }
            }
        }


        // Adding search: matches are only set, raising the number of set matches by one or two.
        if (firstFirstColor == 1) {
            if (secondFirstColor == 1) {
                // Each cleared match is set alone and the copies are checked; setting an
                // operator's match turns it plus.
                for (int k = 0; k < completeMatchList.size(); k++) {
                    Match testedMatch = completeMatchList.get(k);
                    if (testedMatch.getState() == Match.STATE_EMPTY) {
                        testedMatch.setState(Match.STATE_FILLED);
                        for (MatchOperator operator : operatorList) {
                            if (operator.getMatch().equals(testedMatch)) {
                                operator.setType(MatchOperator.TYPE_PLUS);
                            }
                        }
                        for (EquationCopy equationCopy : availableEquations) {
                            if (equationCopy.getEquation().isCorrect()) {
                                return equationCopy.getEquation().getStringResult();
                            }
                        }
                        // Undone before the next candidate, so each trial adds exactly one match
                        // to the starting layout.
                        testedMatch.setState(Match.STATE_EMPTY);
                        for (MatchOperator operator : operatorList) {
                            if (operator.getMatch().equals(testedMatch)) {
                                operator.setType(MatchOperator.TYPE_MINUS);
                            }
                        }
                    }
                }

            }
            // Two added matches: k is set first, so the b loop skips it. Each pair is reached
            // twice, once in each order, so E cleared matches give E × (E − 1) trials, e.g. 12
            // when E = 4.
            if (secondFirstColor == 2) {
                for (int k = 0; k < completeMatchList.size(); k++) {
                    Match testedMatch = completeMatchList.get(k);
                    if (testedMatch.getState() == Match.STATE_EMPTY) {
                        testedMatch.setState(Match.STATE_FILLED);
                        for (MatchOperator operator : operatorList) {
                            if (operator.getMatch().equals(testedMatch)) {
                                operator.setType(MatchOperator.TYPE_PLUS);
                            }
                        }
                        for (int b = 0; b < completeMatchList.size(); b++) {
                            Match testedMatch2 = completeMatchList.get(b);
                            if (testedMatch2.getState() == Match.STATE_EMPTY) {
                                testedMatch2.setState(Match.STATE_FILLED);
                                for (MatchOperator operator : operatorList) {
                                    if (operator.getMatch().equals(testedMatch2)) {
                                        operator.setType(MatchOperator.TYPE_PLUS);
                                    }
                                }
                                // Checked only when both added matches are in place.
                                for (EquationCopy equationCopy : availableEquations) {
                                    if (equationCopy.getEquation().isCorrect()) {
                                        return equationCopy.getEquation().getStringResult();
                                    }
                                }


                                testedMatch2.setState(Match.STATE_EMPTY);
                                for (MatchOperator operator : operatorList) {
                                    if (operator.getMatch().equals(testedMatch2)) {
                                        operator.setType(MatchOperator.TYPE_MINUS);
                                    }
                                }
                            }
                        }
                        // k is cleared again only after all of its b partners have been tried.
                        testedMatch.setState(Match.STATE_EMPTY);
                        for (MatchOperator operator : operatorList) {
                            if (operator.getMatch().equals(testedMatch)) {
                                operator.setType(MatchOperator.TYPE_MINUS);
                            }
                        }

                    }
                }
            }
        }


        // Removing search: matches are only cleared, never set.
        if (firstFirstColor == 0) {
            if (thirdFirstColor == 1) {
                for (int k = 0; k < completeMatchList.size(); k++) {
                    Match testedMatch = completeMatchList.get(k);
                    if (testedMatch.getState() == Match.STATE_FILLED) {
                        testedMatch.setState(Match.STATE_EMPTY);
                        for (MatchOperator operator : operatorList) {
                            if (operator.getMatch().equals(testedMatch)) {
                                operator.setType(MatchOperator.TYPE_MINUS);
                            }
                        }
                        // Any copy that becomes correct with this one match removed is returned as
                        // its string result.
                        for (EquationCopy equationCopy : availableEquations) {
                            if (equationCopy.getEquation().isCorrect()) {
                                return equationCopy.getEquation().getStringResult();
                            }
                        }
                        testedMatch.setState(Match.STATE_FILLED);
                        for (MatchOperator operator : operatorList) {
                            if (operator.getMatch().equals(testedMatch)) {
                                operator.setType(MatchOperator.TYPE_PLUS);
                            }
                        }
                    }
                }

            }
            // Two removals: k is cleared first, so the b loop skips it; F set matches give F × (F
            // − 1) trials, for example 6 when F = 3.
            if (thirdFirstColor == 2) {
                for (int k = 0; k < completeMatchList.size(); k++) {
                    Match testedMatch = completeMatchList.get(k);
                    if (testedMatch.getState() == Match.STATE_FILLED) {
                        testedMatch.setState(Match.STATE_EMPTY);
                        for (MatchOperator operator : operatorList) {
                            if (operator.getMatch().equals(testedMatch)) {
                                operator.setType(MatchOperator.TYPE_MINUS);
                            }
                        }
                        for (int b = 0; b < completeMatchList.size(); b++) {
                            Match testedMatch2 = completeMatchList.get(b);
                            if (testedMatch2.getState() == Match.STATE_FILLED) {
                                testedMatch2.setState(Match.STATE_EMPTY);
                                for (MatchOperator operator : operatorList) {
                                    if (operator.getMatch().equals(testedMatch2)) {
                                        operator.setType(MatchOperator.TYPE_MINUS);
                                    }
                                }
                                // The pair is checked only after both removals.
                                for (EquationCopy equationCopy : availableEquations) {
                                    if (equationCopy.getEquation().isCorrect()) {
                                        return equationCopy.getEquation().getStringResult();
                                    }
                                }


                                testedMatch2.setState(Match.STATE_FILLED);
                                for (MatchOperator operator : operatorList) {
                                    if (operator.getMatch().equals(testedMatch2)) {
                                        operator.setType(MatchOperator.TYPE_PLUS);
                                    }
                                }
                            }
                        }
                        // k is set again only after all of its b partners have been tried,
                        // restoring the start before the next k.
                        testedMatch.setState(Match.STATE_FILLED);
                        for (MatchOperator operator : operatorList) {
                            if (operator.getMatch().equals(testedMatch)) {
                                operator.setType(MatchOperator.TYPE_PLUS);
                            }
                        }

                    }
                }
            }
        }
        // Reached when no search ran or none found a correct equation; every trial has been
        // undone, so the copies hold their starting match states.
        return "";
    }
}
