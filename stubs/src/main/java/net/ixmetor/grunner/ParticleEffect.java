// Stand-in for the particle library (not served by any registry); particles are drawn by game clients, which
// don't exist here.
package net.ixmetor.grunner;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public enum ParticleEffect {
	SMOKE;

	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, List<Player> players) {}
}
