/*
 * Declares a class with no state or behavior; its only member is an empty companion object.
 */
package flow

class GraphqlErrorMapper {

    companion object
}
