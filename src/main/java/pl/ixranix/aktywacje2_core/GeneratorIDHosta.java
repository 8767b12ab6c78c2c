package pl.ixranix.aktywacje2_core;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

public class GeneratorIDHosta {
	
	public static String ALGORITHM="SHA-1";
	
	// Host id: hex hash of the hardware addresses of all physical network interfaces
	public static String idHosta() throws SocketException, NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance(ALGORITHM);
		// Addresses are hashed sorted as unsigned bytes, so the id does not depend on the
		// interface order.
		List<byte[]> hardwareAddresses = new ArrayList<>();
		for (NetworkInterface networkInterface:Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (networkInterface.isLoopback() || networkInterface.isVirtual() || networkInterface.isPointToPoint()) {
				continue;
			}
			byte[] hardwareAddress = networkInterface.getHardwareAddress();
			// If no address is hashed, every such host gets the same id.
			if (hardwareAddress != null) {
				hardwareAddresses.add(hardwareAddress);
			}
		}
		hardwareAddresses.sort(Arrays::compareUnsigned);
		for (byte[] hardwareAddress : hardwareAddresses) {
			messageDigest.update(hardwareAddress);
		}
		byte[] hashBytes=messageDigest.digest();
		// SHA-1 gives 20 bytes, printed as 40 uppercase hex characters.
		return DatatypeConverter.printHexBinary(hashBytes);
	}
}
