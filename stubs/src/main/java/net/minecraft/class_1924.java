package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

/** Stand-in for Minecraft 1.21.1's EntityView (world.EntityView): entity queries. */
public interface class_1924 {
    List<? extends class_1657> method_18456();
    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);
}
