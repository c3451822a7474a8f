package edu.tufts.cs.geometry;

/**
 * The common type of everything the Registrar hands out: depth measures, proximity graphs and
 * render tree nodes. A registered class also needs a public no-argument constructor and a public
 * static getProperties() giving at least 'name' and 'description'.
 */
public interface ComputationUnit {

}
