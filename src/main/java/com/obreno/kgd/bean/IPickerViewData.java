package com.obreno.kgd.bean;

/**
 * Data that a picker can show; implementations return the text to display.
 */

public interface IPickerViewData {

    /**
     * @return the text to display
     */
    String getPickerViewText();
}
