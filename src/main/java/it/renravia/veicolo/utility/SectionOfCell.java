/*
 * Groups CellContent entries with a section background colour. The varargs array is stored as
 * passed, so it is shared with any caller who passes an array, and bgColor is 0 until set.
 */
package it.renravia.veicolo.utility;

import it.renravia.veicolo.cells.RSCellPopulator;

public class SectionOfCell {

    private final RSCellPopulator.CellContent[] cellList;

    private int bgColor;

    public SectionOfCell(RSCellPopulator.CellContent... list) {
        cellList = list;
    }

    public RSCellPopulator.CellContent[] getCellList() {
        return cellList;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

}
