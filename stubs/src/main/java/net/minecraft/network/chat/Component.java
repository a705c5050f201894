// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.network.chat;

public interface Component {
	/** The text with translation keys resolved from the en_us language files on the class path. */
	String getString();

	MutableComponent copy();

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(null, key);
	}
}
