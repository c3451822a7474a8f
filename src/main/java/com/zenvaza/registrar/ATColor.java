package com.zenvaza.registrar;

/**
 * Attributes can be a variety of 'Types' such as
 * positive integers, symbols, colors, etc.
 */
public class ATColor extends AttributeType {

}
