/*
 * Tests that a signed property set verifies only with its own public key and only while unchanged.
 * They also check that a signature and non-ASCII text survive an XML round trip, and that the
 * stream and reader load and store forms throw UnsupportedOperationException. Two key pairs are
 * generated once for the class and shared read-only by every test.
 */
package pl.ixranix.aktywacje2_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.BeforeClass;
import org.junit.Test;

public class SignedPropertiesTest {

    private static KeyPair klucze;
    private static KeyPair inneKlucze;

    @BeforeClass
    public static void generujKlucze() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(SignedProperties.ALGORITHM);
        generator.initialize(1024);
        klucze = generator.generateKeyPair();
        // A second pair from the same generator supplies an unrelated public key, so the tests can
        // show that verify rejects a foreign key.
        inneKlucze = generator.generateKeyPair();
    }

    private static SignedProperties podpisane() throws Exception {
        SignedProperties properties = new SignedProperties();
        // Polish diacritics check that non-ASCII text is kept through signing and through the XML
        // round trip.
        properties.setProperty("firma", "Zażółć gęślą jaźń");
        properties.setProperty("wazneDo", "2027-06-30");
        properties.sign(klucze.getPrivate());
        return properties;
    }

    @Test
    public void podpisWeryfikujeSieTylkoBezZmianITymSamymKluczem() throws Exception {
        SignedProperties properties = podpisane();
        // Signing stores the signature inside the set itself, as the SIGN property.
        assertNotNull(properties.getProperty(SignedProperties.SIGN));
        assertTrue(properties.verify(klucze.getPublic()));
        assertFalse(properties.verify(inneKlucze.getPublic()));
        // Changing a value after signing must make verification fail even with the correct key.
        properties.setProperty("wazneDo", "2099-12-31");
        assertFalse(properties.verify(klucze.getPublic()));
    }

    @Test
    public void podpisPrzechodziPrzezXml() throws Exception {
        SignedProperties odebrane = new SignedProperties();
        // storeToXML returns a byte array that loadFromXML reads directly, with no stream in
        // between.
        odebrane.loadFromXML(podpisane().storeToXML("aktywacja"));
        assertEquals("Zażółć gęślą jaźń", odebrane.getProperty("firma"));
        assertTrue(odebrane.verify(klucze.getPublic()));
    }

    @Test
    public void formyStrumienioweSaOdrzucone() {
        SignedProperties properties = new SignedProperties();
        // Every stream and reader form must throw, which leaves the byte-array XML methods as the
        // only way to load or store a set.
        assertThrows(UnsupportedOperationException.class, () -> properties.load(System.in));
        assertThrows(UnsupportedOperationException.class, () -> properties.load(new StringReader("")));
        assertThrows(UnsupportedOperationException.class, () -> properties.store(new ByteArrayOutputStream(), null));
        assertThrows(UnsupportedOperationException.class, () -> properties.store(new StringWriter(), null));
    }
}
