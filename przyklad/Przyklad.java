/*
 * Builds a property set from key=value arguments plus the host id, signs it with a fresh key pair,
 * and prints it as XML. It then reads that XML back into a new set and prints whether the
 * signature verifies, before and after one value is altered.
 */
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import pl.ixranix.aktywacje2_core.GeneratorIDHosta;
import pl.ixranix.aktywacje2_core.SignedProperties;

// Przykład: podpisuje argumenty key=value razem z id hosta, przenosi je jako XML i sprawdza podpis
public class Przyklad {

	public static void main(String[] args) throws Exception {
		SignedProperties wysylane = new SignedProperties();
		for (String arg : args) {
			// Limit 2 splits only at the first '=', so a value may itself contain '='; an argument
			// without any '=' fails at para[1].
			String[] para = arg.split("=", 2);
			wysylane.setProperty(para[0], para[1]);
		}
		wysylane.setProperty("idHosta", GeneratorIDHosta.idHosta());
		// SHA1withDSA przyjmuje klucz co najwyżej 1024-bitowy
		KeyPairGenerator generator = KeyPairGenerator.getInstance(SignedProperties.ALGORITHM);
		generator.initialize(1024);
		KeyPair klucze = generator.generateKeyPair();
		// Signing comes after every setProperty, because any later change makes verification fail,
		// as the final check shows.
		wysylane.sign(klucze.getPrivate());
		byte[] xml = wysylane.storeToXML("aktywacja");
		System.out.println(new String(xml, StandardCharsets.UTF_8));

		SignedProperties odebrane = new SignedProperties();
		odebrane.loadFromXML(xml);
		System.out.println("verify: " + odebrane.verify(klucze.getPublic()));
		odebrane.setProperty("idHosta", "0");
		// Expected to print false, since idHosta no longer matches the value that was signed.
		System.out.println("verify po zmianie idHosta: " + odebrane.verify(klucze.getPublic()));
	}
}
