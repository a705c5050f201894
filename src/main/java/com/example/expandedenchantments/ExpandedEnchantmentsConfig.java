/*
 * Holds the feature flags as mutable statics that the other classes read directly. load puts the
 * current values into a Properties object. It then overlays them with the file, or writes the file
 * when none exists, and parses every flag back. The values in the field initializers take effect
 * only until load runs.
 */
package com.example.expandedenchantments;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public final class ExpandedEnchantmentsConfig {
	private static final Path CONFIG_PATH = Path.of("config", "expandedenchantments.properties");

	/**
	 * These initializers are the defaults: load copies the current field values into the
	 * properties before it reads the file.
	 */
	public static boolean allowMendingInEnchantmentTable = false;
	public static boolean enableMendingIiiAwakening = true;
	public static boolean allowMendingIiiVillagerTrades = false;
	public static boolean allowMendingIiiRareLoot = true;
	public static boolean mendingIiiRequiresNetherStar = true;
	public static boolean enableMendingIiiAdvancements = true;

	private ExpandedEnchantmentsConfig() {
	}

	public static void load() {
		Properties properties = new Properties();
		properties.setProperty("allow_mending_in_enchantment_table", Boolean.toString(allowMendingInEnchantmentTable));
		properties.setProperty("enable_mending_iii_awakening", Boolean.toString(enableMendingIiiAwakening));
		properties.setProperty("allow_mending_iii_villager_trades", Boolean.toString(allowMendingIiiVillagerTrades));
		properties.setProperty("allow_mending_iii_rare_loot", Boolean.toString(allowMendingIiiRareLoot));
		properties.setProperty("mending_iii_requires_nether_star", Boolean.toString(mendingIiiRequiresNetherStar));
		properties.setProperty("enable_mending_iii_advancements", Boolean.toString(enableMendingIiiAdvancements));
		// On an IOException the properties still hold the seeded values, so each flag keeps the
		// value it had before the call.
		try {
			if (Files.exists(CONFIG_PATH)) {
				try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
					properties.load(input);
				}
			} else {
				// First run: write the defaults out so they can be edited.
				Files.createDirectories(CONFIG_PATH.getParent());
				try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
					properties.store(output, "Expanded Enchantments config");
				}
			}
		} catch (IOException exception) {
			ExpandedEnchantments.LOGGER.warn("Could not load Expanded Enchantments config; using defaults", exception);
		}
		// parseBoolean treats anything other than a case-insensitive "true" as false, so a
		// misspelled value turns off even a flag that defaults to true.
		allowMendingInEnchantmentTable = Boolean.parseBoolean(properties.getProperty("allow_mending_in_enchantment_table", "false"));
		enableMendingIiiAwakening = Boolean.parseBoolean(properties.getProperty("enable_mending_iii_awakening", "true"));
		allowMendingIiiVillagerTrades = Boolean.parseBoolean(properties.getProperty("allow_mending_iii_villager_trades", "false"));
		allowMendingIiiRareLoot = Boolean.parseBoolean(properties.getProperty("allow_mending_iii_rare_loot", "true"));
		mendingIiiRequiresNetherStar = Boolean.parseBoolean(properties.getProperty("mending_iii_requires_nether_star", "true"));
		enableMendingIiiAdvancements = Boolean.parseBoolean(properties.getProperty("enable_mending_iii_advancements", "true"));
	}
}
