/*
 * A plain holder: ten string fields, all null until assigned, and no methods.
 */
package model;

/**
 * One TabMag row, every column as read.
 */
public final class MagEntry {

    public String id, name, accuracy, vertblMax, vertblPos, vertrMax, vertrPos, magMax, magPos, image;
}
