/*
 * Checks that QlContext reads argument values by dotted and indexed paths, evaluates boolean and
 * method-call expressions over those arguments, and computes arithmetic formulas as BigDecimal.
 * Each test builds a fresh context through context(), so values set in one test do not leak into
 * another.
 */
package net.renratec.easyql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.List;

import net.renratec.easyql.kits.JsonKit;

import org.junit.jupiter.api.Test;

class QlContextTest {

    /**
     * The arguments combine a JSON object, a separate "id" stored as the string "7", and a
     * "header" argument holding an array of two objects.
     */
    private QlContext context() {
        QlContext ctx = new QlContext();
        ctx.setArgs(JsonKit.toJsonNode("{\"name\":\"Tom\",\"age\":20,\"price\":12.5,\"users\":[{\"id\":1,\"tags\":[\"a\"]},{\"id\":2,\"tags\":[\"b\",\"c\"]}]}"));
        ctx.setArg("id", "7");
        ctx.setArgs("header", JsonKit.toJsonNode("[{\"token\":\"t1\"},{\"lang\":\"en\"}]"));
        return ctx;
    }

    @Test
    void valuePathsReadDottedIndexedAndAcrossArrays() {
        QlContext ctx = context();
        assertEquals("Tom", ctx.<JsonNode>getValue("name").asText());
        // Across the header array only the first object has "token", and the result is read as a
        // single node, whereas "users.id" below matches both users and comes back as a list.
        assertEquals("t1", ctx.<JsonNode>getValue("header.token").asText());
        assertEquals(2, ctx.<JsonNode>getValue("users[1].id").asInt());
        assertEquals("c", ctx.<JsonNode>getValue("users[1].tags[1]").asText());
        List<JsonNode> ids = ctx.getValue("users.id");
        assertEquals(List.of(1, 2), ids.stream().map(JsonNode::asInt).collect(java.util.stream.Collectors.toList()));
        // Both users match, so the list has two entries, one tags array per user, not the three
        // tags flattened.
        assertEquals(2, ctx.<List<JsonNode>>getValue("users.tags").size());
        assertNull(ctx.getValue("missing.name"));
        assertNull(ctx.getValue("users[5].id"));
        // The string "7" parses to 7, while "Tom" cannot, and an empty path also falls back to the
        // given default.
        assertEquals(7, ctx.getIntValue("id", 1));
        assertEquals(1, ctx.getIntValue("name", 1));
        assertEquals(3, ctx.getIntValue("", 3));
    }

    @Test
    void conditionMethodsRunOverTheArgs() {
        QlContext ctx = context();
        // "nickname" was never set, so it counts as blank and null.
        assertTrue(ctx.<Boolean>execute("@net.renratec.easyql.kits.StringKit@isBlank(nickname)"));
        assertFalse(ctx.<Boolean>execute("@net.renratec.easyql.kits.StringKit@isBlank(name)"));
        assertFalse(ctx.<Boolean>execute("@net.renratec.easyql.kits.StringKit@isBlank(age)"));
        assertTrue(ctx.<Boolean>execute("@net.renratec.easyql.kits.StringKit@isNull(nickname)"));
        assertFalse(ctx.<Boolean>execute("@net.renratec.easyql.kits.StringKit@objectIsEmpty(users)"));
        assertTrue(ctx.<Boolean>execute("name != null && age > 18"));
        assertEquals(2, (Integer) ctx.execute("users.size"));
        assertEquals(2, (Integer) ctx.execute("users[1].id"));
    }

    @Test
    void formulasComputeOverNumbers() {
        QlContext ctx = context();
        ctx.setArg("q", 3);
        // 12.5 * 3 + 5 = 42.5, and equals on BigDecimal also compares scale.
        assertEquals(new BigDecimal("42.5"), ctx.executeFormula("price*q+5"));
        ctx.setArg("total", new BigDecimal("1.10"));
        // compareTo ignores scale, so 2.2 and 2.20 both pass.
        assertEquals(0, new BigDecimal("2.20").compareTo((BigDecimal) ctx.executeFormula("total*2")));
    }
}
