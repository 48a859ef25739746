/*
 * Adds no members, so it behaves exactly as BaseConverter does.
 */
package app.converter;

import base.BaseConverter;

public final class ConverterFactory extends BaseConverter {
}
