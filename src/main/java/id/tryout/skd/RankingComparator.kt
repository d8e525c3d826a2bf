/*
 * Orders leaderboard JSON objects by their "total" field, highest first, with a missing total
 * counting as 0.
 */
package id.tryout.skd

import org.json.JSONObject

class RankingComparator : Comparator<JSONObject> {

    override fun compare(a: JSONObject, b: JSONObject): Int {
        val scoreB = b.optInt("total")
        val scoreA = a.optInt("total")
        return scoreB.compareTo(scoreA)
    }

}
