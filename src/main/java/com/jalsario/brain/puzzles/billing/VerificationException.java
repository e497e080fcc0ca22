/*
 * Checked exception that carries a text reason and is visible only inside the billing package.
 */
package com.jalsario.brain.puzzles.billing;

final class VerificationException extends Exception {
    public VerificationException(String reason) {
        super(reason);
    }
}
