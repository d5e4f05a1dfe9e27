/*
 * Marks whether the parser is waiting for a header or for content.
 */
package com.brivaro.icvss.nio.base;

enum ParserState {
	READ_HEADER, READ_CONTENT,
}
