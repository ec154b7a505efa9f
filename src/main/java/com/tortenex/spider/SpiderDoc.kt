// Kept small on purpose: the document a spider fetch would give; this build fetches none.
package com.tortenex.spider

class SpiderDoc
