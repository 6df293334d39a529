import com.example.villagerecruits.VillageRecruits;
import com.example.villagerecruits.armory.cost.ArmorySourcing;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The host's part of the example: registers the items named on the command
 * line, as the game would, starts the mod as Forge's loader does, and prints
 * where each item's parts come from.
 */
public final class SourcingExample {

    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("Pass item ids, e.g. minecraft:oak_log minecraft:string mymod:tin_ingot");
            return;
        }
        Item[] items = new Item[args.length];
        for (int i = 0; i < args.length; i++) {
            items[i] = new Item(new Item.Properties());
            ForgeRegistries.ITEMS.register(new ResourceLocation(args[i]), items[i]);
        }
        new VillageRecruits();
        for (int i = 0; i < args.length; i++) {
            Item item = items[i];
            System.out.println(args[i] + ": counter=" + ArmorySourcing.counterFor(item)
                    + " derived=" + ArmorySourcing.derivedCounterFor(item)
                    + " family=" + ArmorySourcing.familyFor(item)
                    + " unit=" + ArmorySourcing.perFamilyUnit(item)
                    + " conversion=" + ArmorySourcing.conversionFor(item)
                    + " mobDrop=" + ArmorySourcing.mobDropFor(item)
                    + " worldOnly=" + ArmorySourcing.isWorldOnly(item));
        }
    }
}
