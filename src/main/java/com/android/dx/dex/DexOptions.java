package com.android.dx.dex;

/**
 * Options for {@code dx} operations which are affected by changes to the
 * dex file format or semantics.
 */
public class DexOptions {
	/** target API level; defaults to 13 */
	public int targetApiLevel = DexFormat.API_NO_EXTENDED_OPCODES;
	
	/**
	 * Gets the dex format "magic" string for the dex file corresponding to
	 * these options.
	 * @return non-null; the magic string
	 */
	public String getMagic() {
		// getMagic takes its value from targetApiLevel, so changing the level also changes the
		// magic string written to the dex file.
		return DexFormat.apiToMagic (targetApiLevel);
	}
	
	/**
	 * Returns whether the target API supports extended opcodes.
	 * @return {@code true} if extended opcodes are supported
	 */
	public boolean canUseExtendedOpcodes() {
		// Extended opcodes need API level 14 or higher, so the default level of 13 returns false.
		return targetApiLevel >= DexFormat.API_CURRENT;
	}

}
