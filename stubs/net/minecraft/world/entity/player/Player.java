// Stand-in for Minecraft's Player: profile, inventory, hands and messages.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Messages go to standard output instead of the player's screen, and drop throws the stack
 * straight along the look vector, without the game's random spread or pickup delay.
 */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private Inventory inventory = new Inventory();

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public void setInventory(Inventory inventory) { this.inventory = inventory; }

    @Override public float getEyeHeight() { return 1.62F; }
    @Override public ItemStack getMainHandItem() { return inventory.getSelected(); }
    @Override public ItemStack getOffhandItem() { return inventory.getItem(Inventory.OFFHAND_SLOT); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT, stack);
    }

    /** Prints what the player sees: a chat line, or the action bar when overlay is true. */
    public void displayClientMessage(Component message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** Throws the stack on the ground in front of the player. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(level, getX(), getEyeY() - 0.3, getZ(), stack);
        item.setDeltaMovement(getLookAngle().scale(0.3));
        level.addFreshEntity(item);
        return item;
    }
}
