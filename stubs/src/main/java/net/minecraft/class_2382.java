package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Vec3i (util.math.Vec3i): an int vector. */
public class class_2382 implements Comparable<class_2382> {
    protected int x, y, z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }
    public double method_10262(class_2382 o) { return method_40081(o.x, o.y, o.z); }
    public double method_40081(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public int compareTo(class_2382 o) { return y != o.y ? y - o.y : z != o.z ? z - o.z : x - o.x; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
