/*
 * Builds a fixed list of three SaferZone entries with ids 1, 2 and 3. Each entry gets a name, a
 * descriptive text and an image web address. populateDataZone is the only member and creates a new
 * list on every call, so callers can add or remove items without affecting later results.
 */
package app.prefs

import com.velrolio.participants.models.SaferZone

public class SaferZoneData {
    companion object {

        public fun populateDataZone():MutableList<SaferZone>{

            val placeItem = mutableListOf<SaferZone>()

            // Arguments are positional, so their order must match SaferZone's constructor: an Int
            // id, then three strings.
            placeItem.add(
                SaferZone(
                    1,
                    "Entrée du Festival",
                    "Text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown.",
                    "https://images.pexels.com/photos/1105666/pexels-photo-1105666.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260"
                )
            )

            placeItem.add(
                SaferZone(
                    2,
                    "Buvette entrée",
                    "Text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown.",
                    "https://images.pexels.com/photos/1190297/pexels-photo-1190297.jpeg?auto=compress&cs=tinysrgb&dpr=1&w=500"
                )
            )

            placeItem.add(
                SaferZone(
                    3,
                    "Hall 8",
                    "Text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown.",
                    "https://images.pexels.com/photos/1540406/pexels-photo-1540406.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260"
                )
            )

            // Items keep their insertion order, so the ids run in ascending order.
            return placeItem
        }
    }
}
