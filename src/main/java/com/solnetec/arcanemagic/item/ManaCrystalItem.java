/*
 * A plain item type that adds nothing to its base class.
 */
package com.solnetec.arcanemagic.item;

import net.minecraft.world.item.Item;

public class ManaCrystalItem extends Item {
	public ManaCrystalItem(Item.Properties properties) {
		super(properties);
	}
}
