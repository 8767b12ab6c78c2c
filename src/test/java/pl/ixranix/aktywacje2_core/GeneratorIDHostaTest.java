/*
 * Checks that the host id is 40 uppercase hex characters, the length of a SHA-1 digest, and is
 * identical across two calls.
 */
package pl.ixranix.aktywacje2_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeneratorIDHostaTest {

	@Test
	public void idHostaToStaleSha1WHex() throws Exception {
		String id = GeneratorIDHosta.idHosta();
		assertTrue(id, id.matches("[0-9A-F]{40}"));
		assertEquals(id, GeneratorIDHosta.idHosta());
	}
}
