<?xml version="1.0" encoding="utf-8"?>
<!-- Merges a library's manifest (parameter "library") into the app's: its permissions and its
     application components. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:param name="library" />
    <xsl:variable name="lib" select="document($library)/manifest" />

    <xsl:template match="@*|node()">
        <xsl:copy><xsl:apply-templates select="@*|node()" /></xsl:copy>
    </xsl:template>

    <xsl:template match="/manifest">
        <xsl:copy>
            <xsl:apply-templates select="@*|uses-sdk" />
            <xsl:copy-of select="$lib/permission|$lib/uses-permission" />
            <xsl:apply-templates select="node()[not(self::uses-sdk)]" />
        </xsl:copy>
    </xsl:template>

    <xsl:template match="/manifest/application">
        <xsl:copy>
            <xsl:apply-templates select="@*|node()" />
            <xsl:copy-of select="$lib/application/*" />
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>
