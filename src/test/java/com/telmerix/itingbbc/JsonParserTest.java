/*
 * Checks that parseIatResult joins the w of the first cw candidate of every ws entry, ignoring
 * later candidates, and returns an empty string for null or non-JSON input.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonParserTest {
	@Test
	public void joinsFirstCandidateOfEachWord() {
		String json = "{\"sn\":1,\"ls\":true,\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0.0,\"w\":\"hello\"},{\"w\":\"hallo\"}]},"
				+ "{\"bg\":0,\"cw\":[{\"sc\":0.0,\"w\":\" world\"}]}]}";
		assertEquals("hello world", JsonParser.parseIatResult(json));
	}

	@Test
	public void givesEmptyTextForBadInput() {
		assertEquals("", JsonParser.parseIatResult("not json"));
		assertEquals("", JsonParser.parseIatResult(null));
	}
}
