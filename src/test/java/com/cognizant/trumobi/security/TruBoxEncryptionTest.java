/*
 * Checks that TruBoxContentEncryption round-trips each value type, keeps its results apart when
 * two threads use it at once, and fails when asked to decrypt as the wrong type. It then covers
 * TruboxFileEncryption's record writes, appends, chunked encryption and deletion in the
 * TruboxContainer folder. Last, it checks that TruBoxEncryptionPreference and SecuredPreferences
 * store their values encrypted. setUp resets and generates the password before any test runs.
 */
package com.cognizant.trumobi.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cognizant.trumobi.security.TruBoxContentEncryption.DataType;
import com.cognizant.trumobi.security.TruboxFileEncryption.STORAGEMODE;
import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.security.exceptions.TruboxException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class TruBoxEncryptionTest {

	private Application context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SdkReset.reset();
		assertTrue(SecureSdk.getInstance(context).generatePassword("user", "device", "1111", context));
		// The host's part: free space on the volume of the app's files.
		ShadowStatFs.registerStats(context.getFilesDir(), 100000, 100000, 100000);
	}

	@Test
	public void valuesDecryptToWhatWasEncrypted() throws Exception {
		TruBoxContentEncryption enc = new TruBoxContentEncryption(context);
		// cipher checks that each cipher text differs from the plain bytes before the cipher text
		// is decrypted with the matching typed method.
		assertEquals("secret", enc.decrypt(cipher(enc.encrypt("secret"), "secret"), DataType.STRING));
		assertEquals(42, enc.decryptIntPrimitive(cipher(enc.encrypt(42), "42")));
		assertEquals(7L, enc.decryptLongPrimitive(cipher(enc.encrypt(7L), "7")));
		assertEquals(2.5, enc.decryptDoublePrimitive(cipher(enc.encrypt(2.5), "2.5")), 0);
		assertTrue(enc.decryptBoolPrimitive(cipher(enc.encrypt(true), "true")));
	}

	@Test
	public void valuesEncryptedOnTwoThreadsAtOnceDecryptToTheirOwn() throws Exception {
		TruBoxContentEncryption enc = new TruBoxContentEncryption(context);
		// new char[2000] holds only '\0', so replacing that gives 2000 x's, long enough that each
		// encryption spans many blocks while the other thread is working.
		String text = new String(new char[2000]).replace('\0', 'x');
		// An assertion error on the other thread would not fail the test by itself, so the error
		// is kept here and checked after join.
		String[] failed = new String[1];
		Thread other = new Thread(() -> {
			try {
				for (int i = 0; i < 200; i++) {
					assertEquals("other " + i + text, enc.decrypt(enc.encrypt("other " + i + text), DataType.STRING));
				}
			} catch (Throwable e) {
				failed[0] = String.valueOf(e);
			}
		});
		other.start();
		for (int i = 0; i < 200; i++) {
			assertEquals("mine " + i + text, enc.decrypt(enc.encrypt("mine " + i + text), DataType.STRING));
		}
		other.join();
		assertNull(failed[0]);
	}

	@Test
	public void decryptingAsAnotherTypeFails() throws Exception {
		TruBoxContentEncryption enc = new TruBoxContentEncryption(context);
		byte[] text = enc.encrypt("secret");
		assertThrows(TruboxException.class, () -> enc.decrypt(text, DataType.INTEGER));
	}

	@Test
	public void fileIsWrittenEncryptedAppendedReadAndDeleted() throws Exception {
		byte[] first = "first plain part".getBytes(StandardCharsets.UTF_8);
		byte[] second = "other plain part".getBytes(StandardCharsets.UTF_8);
		TruboxFileEncryption file = new TruboxFileEncryption(context, "doc.txt", STORAGEMODE.INTERNAL);
		// Each write is read back as its own record: the first read gives first, and after close
		// the next write appends, so the reads below give first, then second, then null at the
		// end.
		file.write(first, true);
		assertArrayEquals(first, file.read());
		file.close();

		file.write(second);
		File stored = new File(context.getFilesDir(), "TruboxContainer/doc.txt.truboxenc");
		// ISO-8859-1 maps every byte to one character, so any cipher bytes can be searched for the
		// plain text.
		assertFalse(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.ISO_8859_1).contains("plain"));
		assertArrayEquals(first, file.read());
		assertArrayEquals(second, file.read());
		assertNull(file.read());

		assertTrue(file.deleteFile());
		assertFalse(stored.exists());
	}

	@Test
	public void fileLargerThanAChunkReadsBackWhole() throws Exception {
		byte[] data = new byte[TruBoxConstants.CHUNK_SIZE + 100];
		Arrays.fill(data, (byte) 'a');
		File plain = new File(context.getFilesDir(), "TruboxContainer/big.bin");
		// The TruboxFileEncryption is built before the plain file is written, and Files.write
		// needs the TruboxContainer folder to exist already.
		TruboxFileEncryption file = new TruboxFileEncryption(context, "big.bin", STORAGEMODE.INTERNAL);
		Files.write(plain.toPath(), data);

		// encryptFile returns the chunk sizes: CHUNK_SIZE + 100 bytes split into one full chunk
		// and 100 bytes left over; the plain file is removed and the .truboxenc file read below
		// takes its place.
		assertArrayEquals(new int[] { TruBoxConstants.CHUNK_SIZE, 100 }, file.encryptFile());
		assertFalse(plain.exists());
		// Chained blocks: equal plain blocks do not give equal cipher blocks.
		byte[] stored = Files.readAllBytes(new File(plain.getPath() + ".truboxenc").toPath());
		// The first two 16-byte blocks both hold only 'a' in plain form.
		assertFalse(Arrays.equals(Arrays.copyOf(stored, 16), Arrays.copyOfRange(stored, 16, 32)));
		byte[] head = file.read();
		byte[] tail = file.read();
		assertEquals(TruBoxConstants.CHUNK_SIZE, head.length);
		// copyOf pads head with zeros to the full length, and the tail is copied in from offset
		// CHUNK_SIZE.
		byte[] read = Arrays.copyOf(head, data.length);
		System.arraycopy(tail, 0, read, head.length, tail.length);
		assertArrayEquals(data, read);
		assertNull(file.read());
	}

	@Test
	public void readingAMissingFileFails() {
		TruboxFileEncryption file = new TruboxFileEncryption(context, "missing.txt", STORAGEMODE.INTERNAL);
		assertThrows(TruboxException.class, file::read);
	}

	@Test
	public void preferencesAreStoredEncrypted() throws Exception {
		// Chunk, extra-chunk and size values are kept per file name, here movie.mp4.
		TruBoxEncryptionPreference sizes = TruBoxEncryptionPreference.getInstance(context);
		sizes.setChunk(4096, "movie.mp4");
		sizes.setExtraChunk(123, "movie.mp4");
		sizes.setSize(987654, "movie.mp4");
		assertEquals(4096, sizes.getChunk("movie.mp4"));
		assertEquals(123, sizes.getExtraChunk("movie.mp4"));
		assertEquals(987654, sizes.getSize("movie.mp4"));

		Set<String> set = new HashSet<String>(Arrays.asList("alpha", "beta"));
		new SecuredPreferences(context).edit().putString("s", "plainword").putInt("i", 31337).putLong("l", 8589934592L)
				.putFloat("f", 1.25f).putBoolean("b", true).putStringSet("set", set).commit();
		// The values are read through a fresh instance, not the one that wrote them.
		SecuredPreferences prefs = new SecuredPreferences(context);
		assertEquals("plainword", prefs.getString("s", null));
		assertEquals(31337, prefs.getInt("i", 0));
		assertEquals(8589934592L, prefs.getLong("l", 0));
		assertEquals(1.25f, prefs.getFloat("f", 0), 0);
		assertTrue(prefs.getBoolean("b", false));
		assertEquals(set, prefs.getStringSet("set", null));

		String xml = new String(Files.readAllBytes(new File(context.getDataDir(), "shared_prefs/TruBoxSecuredPreferences.xml").toPath()), StandardCharsets.UTF_8);
		// The file name appears in clear in the XML while its size does not, so the key is stored
		// readable and the value encrypted.
		assertTrue(xml.contains("\"movie.mp4\""));
		for (String plain : new String[] { "987654", "plainword", "31337", "8589934592", "1.25", "true", "alpha" }) {
			assertFalse(plain, xml.contains(plain));
		}
	}


	/** Checks that the cipher text is not the plain bytes and hands it on. */
	private static byte[] cipher(byte[] text, String plain) {
		// getBytes uses the platform charset, which gives the same bytes as UTF-8 for these ASCII
		// strings; the text is returned unchanged so that calls can be nested inside decrypt.
		assertFalse(Arrays.equals(plain.getBytes(), text));
		return text;
	}
}
