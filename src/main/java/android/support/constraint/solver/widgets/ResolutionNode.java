/*
 * Resolves an anchor's position directly from other anchors, ahead of the full linear solve. Each
 * node stores a target node and an offset, and resolve() derives resolvedTarget and resolvedOffset
 * once that target is resolved. update() reads the anchor's constraint target and margin and calls
 * dependsOn, which also adds this node to the target's dependents. didResolve() marks a node
 * resolved and calls resolve() on each dependent, so one resolved root pushes results forward
 * through the graph. Center and match pairs are linked with setOpposite and resolve both ends
 * together, and addResolvedValue writes the result into a LinearSystem as an equality.
 */
package android.support.constraint.solver.widgets;

import android.support.constraint.solver.LinearSystem;
import android.support.constraint.solver.SolverVariable;

import java.util.HashSet;

public class ResolutionNode {
    /**
     * Type codes and state codes overlap in value (DIRECT_CONNECTION and RESOLVED are both 1,
     * UNCONNECTED and UNRESOLVED are both 0). They never clash because they live in the separate
     * type and state fields.
     */
    public static final int CHAIN_CONNECTION = 4;
    public static final int CENTER_CONNECTION = 2;
    public static final int DIRECT_CONNECTION = 1;
    public static final int BARRIER_CONNECTION = 5;
    public static final int MATCH_CONNECTION = 3;
    public static final int RESOLVED = 1;
    public static final int UNCONNECTED = 0;
    public static final int UNRESOLVED = 0;
    float computedValue;

    ResolutionNode target;
    float offset;

    /**
     * Nodes to retry when this one resolves. Being a set, repeated addDependent calls keep one
     * entry. Its iteration order is not fixed, so dependents resolve in no particular order.
     */
    HashSet<ResolutionNode> dependents = new HashSet<>(4);

    ConstraintAnchor myAnchor;

    int type = UNCONNECTED;
    int state = UNRESOLVED;
    /**
     * resolvedOffset is measured from resolvedTarget, which is this node itself for an absolute
     * position; toString then prints only the offset.
     */
    ResolutionNode resolvedTarget;
    float resolvedOffset;

    /**
     * Only the sign of oppositeOffset is read, in resolve(), to choose which side of a center pair
     * is the far end.
     */
    private float oppositeOffset;
    private ResolutionNode opposite;

    public ResolutionNode(ConstraintAnchor anchor) {
        myAnchor = anchor;
    }

    @Override
    public String toString() {
        if (state == RESOLVED) {
            if (resolvedTarget == this) {
                return "[" + myAnchor + ", RESOLVED: " + resolvedOffset + "]";
            }
            return "[" + myAnchor + ", RESOLVED: " + resolvedTarget + ":" + resolvedOffset + "]";
        }
        return "{ " + myAnchor + " UNRESOLVED}";
    }

    public void didResolve() {
        // State is set before the loop so that a dependent checking target.state sees this node as
        // resolved. A cycle leading back here then stops at resolve()'s early return.
        state = RESOLVED;
        for (ResolutionNode d : dependents) {
            d.resolve();
        }
    }

    public void resolve(ResolutionNode target, float offset) {
        resolvedTarget = target;
        resolvedOffset = offset;
        didResolve();
    }

    public void resolve() {
        if (state == RESOLVED) {
            return;
        }
        // update() gives this type to two anchors that target each other, and such nodes are never
        // resolved here.
        if (type == CHAIN_CONNECTION) {
            return;
        }
        if (type == DIRECT_CONNECTION) {
            if (target == null || target.state == RESOLVED) {
                // Without a target the position is absolute at offset. With one, the node inherits
                // the target's reference and adds its offset: a target at 10 from the root with
                // offset -8 gives 2 from the root.
                if (target == null) {
                    resolvedTarget = this;
                    resolvedOffset = offset;
                } else {
                    resolvedTarget = target.resolvedTarget;
                    resolvedOffset = target.resolvedOffset + offset;
                }
                didResolve();
            }
        } else if (type == CENTER_CONNECTION && target != null && target.state == RESOLVED) {
            if (opposite != null && opposite.target != null && opposite.target.state == RESOLVED) {
                if (LinearSystem.getMetrics() != null) {
                    LinearSystem.getMetrics().centerConnectionResolved++;
                }
                resolvedTarget = target.resolvedTarget;
                opposite.resolvedTarget = opposite.target.resolvedTarget;

                // distance starts as the gap between the two targets in the direction that
                // oppositeOffset's sign selects. It then loses the widget's size and both margins,
                // leaving the free space that bias splits.
                float distance = 0;
                if (oppositeOffset > 0) {
                    distance = (target.resolvedOffset - opposite.target.resolvedOffset);
                } else {
                    distance = (opposite.target.resolvedOffset - target.resolvedOffset);
                }

                float bias;
                if (myAnchor.mType == ConstraintAnchor.Type.LEFT || myAnchor.mType == ConstraintAnchor.Type.RIGHT) {
                    distance -=  myAnchor.mOwner.getWidth();
                    bias = myAnchor.mOwner.mHorizontalBiasPercent;
                } else {
                    distance -= myAnchor.mOwner.getHeight();
                    bias = myAnchor.mOwner.mVerticalBiasPercent;
                }
                int marginSum1 = myAnchor.getMargin();
                int marginSum2 = opposite.myAnchor.getMargin();

                // Two anchors aimed at the same target center exactly, ignoring margins and the
                // stored bias.
                if (myAnchor.getTarget() == opposite.myAnchor.getTarget()) {
                    bias = 0.5f;
                    marginSum1 = 0;
                    marginSum2 = 0;
                }
                distance = distance - marginSum1 - marginSum2;
                // Example with oppositeOffset not positive: targets at 0 and 100, width 20,
                // margins 10 and 10, bias 0.5. That gives distance 100-20-20 = 60, so this node
                // lands at 0+10+30 = 40 and the opposite at 100-10-30 = 60, exactly 20 apart.
                if (oppositeOffset > 0) {
                    opposite.resolvedOffset = opposite.target.resolvedOffset + marginSum2 + (distance * bias);
                    resolvedOffset = target.resolvedOffset - marginSum1 - (distance * (1 - bias));
                } else {
                    resolvedOffset = target.resolvedOffset + marginSum1 + (distance * bias);
                    opposite.resolvedOffset = opposite.target.resolvedOffset - marginSum2 - (distance * (1 - bias));
                }
                didResolve();
                // The opposite is completed here as well, so its dependents are notified without
                // it running its own resolve().
                opposite.didResolve();
            }
        } else if (type == MATCH_CONNECTION && target != null && target.state == RESOLVED) {
            // Each end sits at its own target's position plus its own offset; no size or bias is
            // involved.
            if (opposite != null && opposite.target != null && opposite.target.state == RESOLVED) {
                if (LinearSystem.getMetrics() != null) {
                    LinearSystem.getMetrics().matchConnectionResolved++;
                }
                resolvedTarget = target.resolvedTarget;
                opposite.resolvedTarget = opposite.target.resolvedTarget;

                resolvedOffset = target.resolvedOffset + offset;
                opposite.resolvedOffset = opposite.target.resolvedOffset + opposite.offset;

                didResolve();
                opposite.didResolve();
            }
        } else if (type == BARRIER_CONNECTION) {
            myAnchor.mOwner.resolve();
        }
    }

    public void setType(int t) {
        this.type = t;
    }

    public void addDependent(ResolutionNode node) {
        dependents.add(node);
    }

    /**
     * Clears only the result, keeping target, offset, type and dependents, so resolve() can run
     * again on the same graph.
     */
    public void resetResolution() {
        state = UNRESOLVED;
        resolvedTarget = null;
        resolvedOffset = 0;
    }

    public void reset() {
        target = null;
        offset = 0;
        dependents.clear();
        resetResolution();
        computedValue = 0;
        opposite = null;
        oppositeOffset = 0;
        type = UNCONNECTED;
        state = UNRESOLVED;
    }

    public void update() {
        ConstraintAnchor ctarget = myAnchor.getTarget();
        if (ctarget == null) {
            return;
        }
        // Marking both ends as chains makes resolve() skip them.
        if (ctarget.getTarget() == myAnchor) {
            type = ResolutionNode.CHAIN_CONNECTION;
            ctarget.getResolutionNode().type = ResolutionNode.CHAIN_CONNECTION;
        }

        int marginOffset = myAnchor.getMargin();
        // Margins on RIGHT and BOTTOM anchors are negated so the offset points inward, e.g. a
        // right margin of 8 becomes -8.
        if (myAnchor.mType == ConstraintAnchor.Type.RIGHT || myAnchor.mType == ConstraintAnchor.Type.BOTTOM) {
            marginOffset = -marginOffset;
        }

        // The two-argument dependsOn keeps the current type; update() never sets DIRECT, CENTER or
        // MATCH itself.
        dependsOn(ctarget.getResolutionNode(), marginOffset);
    }

    public void useAnchor(ConstraintAnchor anchor) {
        anchor.getResolutionNode();
    }

    public void dependsOn(int type, ResolutionNode node, int offset) {
        this.type = type;
        target = node;
        this.offset = offset;
        // target must be non-null, or addDependent throws NullPointerException.
        target.addDependent(this);
    }

    public void dependsOn(ResolutionNode node, int offset) {
        target = node;
        this.offset = offset;
        target.addDependent(this);
    }

    public void setOpposite(ResolutionNode oppositeConnection, float distance) {
        opposite = oppositeConnection;
        oppositeOffset = distance;
    }

    /**
     * The cast truncates the offset, e.g. 40.7 becomes 40. A null resolvedTarget gives an equality
     * to a constant. Otherwise this anchor's variable is tied to resolvedTarget's anchor variable
     * plus the offset.
     */
    void addResolvedValue(LinearSystem system) {
        SolverVariable mextractedVar = myAnchor.getSolverVariable();
        if (resolvedTarget == null) {
            system.addEquality(mextractedVar, (int)(resolvedOffset));
        } else {
            system.addEquality(mextractedVar, system.createObjectVariable(resolvedTarget.myAnchor), (int) resolvedOffset, 6);
        }
    }

    String sType(int type) {
        if (type == DIRECT_CONNECTION) {
            return "DIRECT";
        }
        if (type == CENTER_CONNECTION) {
            return "CENTER";
        }
        if (type == MATCH_CONNECTION) {
            return "MATCH";
        }
        if (type == CHAIN_CONNECTION) {
            return "CHAIN";
        }
        if (type == BARRIER_CONNECTION) {
            return "BARRIER";
        }
        // Any value outside the five type codes, 0 included, reports as UNCONNECTED.
        return "UNCONNECTED";
    }
}
