package com.solnetec.arcanemagic.item;

import net.minecraft.world.item.Item;

/**
 * The casting focus. The clover focus and every wand are this type; casting and scroll selection
 * check for it in either hand.
 */
public class CloverFocusItem extends Item {
	public CloverFocusItem(Item.Properties properties) {
		super(properties);
	}
}
