/*
 * Declares an empty model class with no fields or methods.
 */
package my.extra4it.travelagent.Model;

public class SearchResultModel {
}
