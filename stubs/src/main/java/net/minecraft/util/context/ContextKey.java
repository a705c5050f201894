// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public record ContextKey<T>(Identifier name) {
}
