/*
 * Forms a tree of nodes that hold text fields and counts, with children appended through addChild.
 * Because children is transient, Java serialization keeps a node's own fields but drops its
 * subtree.
 */
package app.flight.assistant;

import java.io.Serializable;
import java.util.ArrayList;

public class TreeNode implements Serializable {
    public String info, label, detail;
    public Integer count, number;
    public transient ArrayList<TreeNode> children =new ArrayList<TreeNode>();

    public TreeNode(String info) {
        this(info, null, null, null);
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }

    public TreeNode(String info, String label, String detail, Integer count) {
        super();
        this.info = info;
        this.label = label;
        this.detail = detail;
        this.count = count;
    }
}
