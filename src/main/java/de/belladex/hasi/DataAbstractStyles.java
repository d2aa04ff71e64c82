package de.belladex.hasi;

/**
 * Version-specific data of a style set, held by its DataSet.
 */
public abstract class DataAbstractStyles {
}
