package com.jalsario.brain.puzzles.pipes.check.cell;

/**
 * Codes are not in declaration order: RECEIVER is 1 and SOURCE is 2.
 */
public enum CellType {
    EMPTY(0),
    SOURCE(2),
    RECEIVER(1),
    DIRECT(3),
    CORNER(4),
    THREE_WAY(5),
    ANGLE_FILL(6),
    DIRECT_FILL(7);

    /**
     * Linear search; any code with no matching constant gives null.
     */
    public static CellType fromCode(int code) {
        for (CellType cellType : CellType.values()) {
            if (cellType.code == code) {
                return cellType;
            }
        }
        return null;
    }

    private int code;

    CellType(int code) {
        this.code = code;
    }
}
