// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;

import standin.StandInHost;

public final class MutableComponent implements Component {
	private static Map<String, String> language;
	private final String text;
	private final String key;
	private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, String key) {
		this.text = text;
		this.key = key;
	}

	/** A colour replaces the colour before it; other formats add up. */
	public MutableComponent withStyle(ChatFormatting... formats) {
		for (ChatFormatting format : formats) {
			if (format.isColor()) {
				style.removeIf(ChatFormatting::isColor);
			}
			style.add(format);
		}
		return this;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	/**
	 * A live, mutable set; Minecraft gives an immutable Style.
	 */
	public Set<ChatFormatting> getStyle() {
		return style;
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, key);
		copy.style.addAll(style);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public String getString() {
		// Keys resolve only from en_us files, merged from every namespace and loaded once;
		// Minecraft uses the current language's table. A missing key shows as itself.
		StringBuilder builder = new StringBuilder(text != null ? text : language().getOrDefault(key, key));
		siblings.forEach(sibling -> builder.append(sibling.getString()));
		return builder.toString();
	}

	@Override
	public String toString() {
		return style.isEmpty() ? getString() : getString() + " " + style;
	}

	private static synchronized Map<String, String> language() {
		if (language == null) {
			language = new HashMap<>();
			StandInHost.resources("assets", "lang").forEach((id, json) -> {
				if (id.getPath().equals("en_us")) {
					json.getAsJsonObject().entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
				}
			});
		}
		return language;
	}
}
