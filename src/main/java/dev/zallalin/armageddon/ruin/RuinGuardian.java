/*
 * A marker interface with no members, so implementing it requires nothing.
 */
package dev.zallalin.armageddon.ruin;

public interface RuinGuardian {
}
