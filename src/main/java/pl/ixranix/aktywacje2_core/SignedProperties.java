/*
 * Signs the XML-stored property values with the algorithm named by ALGORITHM and keeps the Base64
 * signature as an ordinary property under the key SIGN. A sender sets properties, calls sign, then
 * storeToXML; a receiver calls loadFromXML on the bytes, then verify with the matching public key.
 * sign and verify feed data the same way through updateWithProperties.
 */
package pl.ixranix.aktywacje2_core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Base64;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Rozszerzenie {@link Properties} o dodanie mechanizmu
 * sygnatury danych komunikatu.
 */
public class SignedProperties extends Properties {
    
    private static final long serialVersionUID = 1L;
    
    /** algorytm wykorzystywany do sygnatury */
    public static String ALGORITHM = "DSA";
    /** Nazwa properties przechowującego podpis */
    public static String SIGN      = "podpis";
    
    /**
     * Stream and reader loading is blocked, so data comes in only through loadFromXML with a byte
     * array.
     */
    @Override
    @Deprecated
    public synchronized void load(InputStream inStream) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public synchronized void load(Reader reader) throws IOException {
        throw new UnsupportedOperationException();
    }

    public void loadFromXML(byte[] data) throws InvalidPropertiesFormatException, IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        super.loadFromXML(in);
    }

    public byte[] storeToXML(String comment) throws IOException {
        return storeToXML(comment, "UTF-8");
    }

    /**
     * The encoding is handed to the XML writer; the one-argument form passes UTF-8.
     */
    public byte[] storeToXML(String comment, String encoding) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        super.storeToXML(out, comment, encoding);
        return out.toByteArray();
    }

    @Override
    @Deprecated
    public void store(OutputStream out, String comments) 
            throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public void store(Writer writer, String comments) 
            throws IOException {
        throw new UnsupportedOperationException();
    }

    public void sign(PrivateKey key) 
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // Call this after the last setProperty, because any later value change makes verify fail.
        // Signing again replaces the old signature, because SIGN is left out of the signed data.
        Signature sig = Signature.getInstance(ALGORITHM);
        sig.initSign(key);
        updateWithProperties(sig);
        setProperty(SIGN, Base64.getEncoder().encodeToString(sig.sign()));
    }

    public boolean verify(PublicKey key) 
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Signature sig = Signature.getInstance(ALGORITHM);
        sig.initVerify(key);
        updateWithProperties(sig);
        // Returns false when any value differs from when it was signed; the SIGN value is read as
        // the Base64 text that sign wrote.
        return sig.verify(Base64.getDecoder().decode(getProperty(SIGN)));
    }

    private void updateWithProperties(Signature sig) throws SignatureException {
        // The keys are copied into a TreeSet, so signer and verifier feed values in the same
        // sorted order whatever the hash order. For example, b=2, a=1, podpis=X feeds the bytes of
        // "1", then "2".
        for (String key : new TreeSet<>(stringPropertyNames())) {
            if (key.equals(SIGN)) {
                continue;
            } else {
                sig.update(getProperty(key).getBytes(StandardCharsets.UTF_8));
            }
        }
    }
            
}
