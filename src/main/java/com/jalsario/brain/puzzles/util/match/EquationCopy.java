/*
 * Holds a separate MatchEquation, built by serialising the given one to JSON with Gson and parsing
 * it back, so changing the copy leaves the argument untouched.
 */
package com.jalsario.brain.puzzles.util.match;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.jalsario.brain.puzzles.model.match.MatchEquation;

import java.lang.reflect.Type;

public class EquationCopy {
    private MatchEquation equation;

    // Deep copy of the equation through a JSON round trip
    public EquationCopy(MatchEquation equation) {
        Gson gson = new Gson();
        Type t = new TypeToken<MatchEquation>() {
        }.getType();
        this.equation = gson.fromJson(gson.toJson(equation, t), t);
    }

    public MatchEquation getEquation() {
        return equation;
    }
}
