package com.jalsario.brain.puzzles.pipes.check.cell;

/**
 * Codes are the level data's cell types, as GameCell names them: SOURCE is 1 and RECEIVER is 2.
 */
public enum CellType {
    EMPTY(0),
    SOURCE(1),
    RECEIVER(2),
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
