package com.dorroro.emv4;

/**
 * Configuration item.
 */
public class ConfigItem implements Cloneable {

    /**
     * Plain object, unlike the other classes here: it does not extend ByteStruct, so it has no
     * fieldNames or writeBytes.
     */
    private String label;

    private int size;

    private int index;

    public static final int VALUE_ZERO = 0;

    public static final int VALUE_ONE = 1;


    /**
     * @return the size
     */
    public int getSize() {
        return this.size;
    }

    /**
     * @param size
     *            the size to set
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * @param label
     *            the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * @param index
     *            the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never throws despite the signature; copy() swallows CloneNotSupportedException.
        return copy();
    }


    public ConfigItem copy() {
        ConfigItem configItem = null;
        try {
            configItem = (ConfigItem) super.clone();
        }
        catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }

        return configItem;
    }
}
