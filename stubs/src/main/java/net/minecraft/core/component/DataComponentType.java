// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
