/*
 * Declares XmlResponseBuilder as an empty class with no fields, methods or supertypes.
 */
package net.renratec.easyql.response.impl;

public class XmlResponseBuilder {
}
