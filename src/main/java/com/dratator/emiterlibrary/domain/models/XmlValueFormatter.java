/*
 * Formats the arguments with String.format under the given locale and appends the result to an
 * element as one text node.
 */
package com.dratator.emiterlibrary.domain.models;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class XmlValueFormatter {
	public static void appendFormattedText(Locale locale, String format, Object[] args, Document document, Element element) {
		element.appendChild(document.createTextNode(String.format(locale, format, args)));
	}
}
