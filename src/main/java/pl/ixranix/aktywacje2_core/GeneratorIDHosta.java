package pl.ixranix.aktywacje2_core;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

import javax.xml.bind.DatatypeConverter;

public class GeneratorIDHosta {
	
	public static String ALGORITHM="SHA-1";
	
	// Host id: hex hash of the hardware addresses of all physical network interfaces
	public static String idHosta() throws SocketException, NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance(ALGORITHM);
		// Addresses are hashed in enumeration order, so a different interface order yields a
		// different id.
		for (NetworkInterface networkInterface:Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (networkInterface.isLoopback() || networkInterface.isVirtual() || networkInterface.isPointToPoint()) {
				continue;
			}
			byte[] hardwareAddress = networkInterface.getHardwareAddress();
			// If no address is hashed, every such host gets the same id.
			if (hardwareAddress != null) {
				messageDigest.update(hardwareAddress);
			}
		}
		byte[] hashBytes=messageDigest.digest();
		// SHA-1 gives 20 bytes, printed as 40 uppercase hex characters.
		return DatatypeConverter.printHexBinary(hashBytes);
	}
}
