/*
 * Holds string constants for HTML element names, attribute names, input types and query-string
 * punctuation, plus the HTTP success code. The interface declares no methods.
 */
package com.brabevio.droid;

/**
 * IHTMLConstants provides some frequently used HTML element names,
 * attribute names, and attribute values.
 */
public interface IHTMLConstants {

    /**
     * Tag names are bare and lowercase, so the caller must add the angle brackets and the slash of
     * closing tags.
     */
    public static final String ELEMENT_FORM_INPUT = "input";
    public static final String ELEMENT_FORM = "form";
    public static final String ELEMENT_FORM_SELECT = "select";
    public static final String ELEMENT_FORM_OPTION = "option";
    public static final String ELEMENT_BOLD = "b";
    public static final String ELEMENT_ITALICS = "i";
    public static final String ELEMENT_UNDERLINE = "u";
    public static final String ELEMENT_LINEBREAK = "br";
    public static final String ELEMENT_PARAGRAPH = "p";
    public static final String ELEMENT_ANCHOR = "a";
    public static final String ELEMENT_TABLE_CELL = "td";
    public static final String ELEMENT_TABLE_ROW = "tr";
    public static final String ELEMENT_TABLE = "table";
    public static final String ELEMENT_ORDERED_LIST = "ol";
    public static final String ELEMENT_UNORDERED_LIST = "ul";
    public static final String ELEMENT_DIV = "div";
    public static final String ELEMENT_SPAN = "span";
    public static final String ELEMENT_LIST_ITEM = "li";

    public static final String ATTRIBUTE_ANCHOR_HREF = "href";
    public static final String ATTRIBUTE_CSS_CLASS = "class";
    public static final String ATTRIBUTE_CSS_STYLE = "style";
    public static final String ATTRIBUTE_INPUT_TYPE = "type";
    public static final String ATTRIBUTE_INPUT_NAME = "name";
    public static final String ATTRIBUTE_INPUT_VALUE = "value";
    public static final String ATTRIBUTE_FORM_ACTION = "action";
    /**
     * These repeat "name" and "value" from the input attributes, so a check against either
     * constant matches the same attribute.
     */
    public static final String ATTRIBUTE_SELECT_NAME = "name";
    public static final String ATTRIBUTE_OPTION_VALUE = "value";

    /**
     * Values for an input element's type attribute, as in type="hidden".
     */
    public static final String VALUE_INPUT_HIDDEN = "hidden";
    public static final String VALUE_INPUT_TEXT = "text";
    public static final String VALUE_INPUT_SUBMIT = "submit";
    
    /**
     * Joined as base?key1=value1&key2=value2. The initiator comes once before the first pair, "="
     * goes inside each pair and "&" goes between pairs.
     */
    public static final String QUERY_STRING_INITIATOR = "?";
    public static final String QUERY_STRING_KEY_VALUE_PAIR_DELIMITER = "=";
    public static final String QUERY_STRING_ITEM_DELIMITER = "&";

    /**
     * The HTTP status code indicating a response was received successfully.
     */
	public static final int HTTP_RESPONSE_CODE_OK = 200;
}
