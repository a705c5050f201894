// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
	ContainerLevelAccess NULL = new ContainerLevelAccess() {
	};
}
