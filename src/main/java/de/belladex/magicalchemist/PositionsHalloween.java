/*
 * A Halloween layout that applies every rule of Positions unchanged.
 */
package de.belladex.magicalchemist;

class PositionsHalloween extends Positions {

    public PositionsHalloween() { }
}
