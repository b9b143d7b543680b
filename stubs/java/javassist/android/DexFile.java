/*
 * Stand-in for javassist-android's javassist.android.DexFile, which is not served: class files
 * added to it are translated by dx 1.7 (CfTranslator) into one dex file, written with dx's
 * DexFile.
 */
package javassist.android;

import com.android.dx.dex.DexOptions;
import com.android.dx.dex.cf.CfOptions;
import com.android.dx.dex.cf.CfTranslator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** A dex file built from class files. */
public class DexFile {
	private final DexOptions dexOptions = new DexOptions();
	private final CfOptions cfOptions = new CfOptions();
	private final com.android.dx.dex.file.DexFile dexFile = new com.android.dx.dex.file.DexFile(dexOptions);

	public DexFile() {
		// A class file is given by its own path, not one relative to a class root, so dx
		// must not check the path against the class name.
		cfOptions.strictNameCheck = false;
	}

	/** Translates the class file and adds the class. */
	public void addClass(File classFile) throws IOException {
		byte[] bytes = Files.readAllBytes(classFile.toPath());
		dexFile.add(CfTranslator.translate(classFile.getPath(), bytes, cfOptions, dexOptions));
	}

	/** Writes all added classes to the dex file at the path. */
	public void writeFile(String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			dexFile.writeTo(out, null, false);
		} finally {
			out.close();
		}
	}
}
