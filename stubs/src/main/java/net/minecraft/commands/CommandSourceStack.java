// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** Who runs a command: its permission level and where what it is sent goes. */
public class CommandSourceStack {
	private final int permissionLevel;
	private final Consumer<Component> output;

	public CommandSourceStack(int permissionLevel, Consumer<Component> output) {
		this.permissionLevel = permissionLevel;
		this.output = output;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		output.accept(message.get());
	}

	public void sendFailure(Component message) {
		output.accept(message);
	}
}
