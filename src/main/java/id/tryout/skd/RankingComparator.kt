/*
 * Orders leaderboard JSON objects by their "total" field, highest first, with a missing total
 * counting as 0.
 */
package id.tryout.skd

import org.json.JSONObject

class RankingComparator<T> : Comparator<Any> {

    override fun compare(a: Any, b: Any): Int {
        val scoreB = (b as JSONObject).optInt("total")
        val scoreA = (a as JSONObject).optInt("total")
        return scoreB.compareTo(scoreA)
    }

}
