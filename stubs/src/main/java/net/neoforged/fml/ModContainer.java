// Plain stand-in for NeoForge, written for this project from the mod's calls.
package net.neoforged.fml;

public class ModContainer {
	private final String modId;

	public ModContainer(String modId) {
		this.modId = modId;
	}
}
