// Android part of the Maven build: unpacks the aar libraries (Jetifier for the two support-library ones),
// runs Debian's aapt over the app's and the libraries' resources into R classes and a resources apk,
// and writes Robolectric's test config and the stand-in server's keystore.
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor
import groovy.xml.XmlSlurper

def base = project.basedir
def out = new File(project.build.directory)
def aarRoot = new File(out, 'aars')
def classesDir = new File(project.build.outputDirectory)
def genDir = new File(out, 'generated-sources/r')
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'
def jetified = ['com.yalantis:ucrop', 'fr.avianey.com.viewpagerindicator:library']

def run = { List cmd ->
    def p = cmd.collect { it.toString() }.execute()
    def err = new StringBuilder(), std = new StringBuilder()
    p.waitForProcessOutput(std, err)
    if (p.exitValue() != 0) throw new RuntimeException("${cmd[0]} failed:\n$std\n$err")
}

// 1. aars: classes into the output folder, res and manifest package kept for aapt
def libs = []
def marker = new File(classesDir, '.aars-unpacked')
def aars = project.artifacts.findAll { it.type == 'aar' }
def unpacked = aars*.file*.name.join('\n')
def fresh = !marker.exists() || marker.text != unpacked
aars.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}")
    if (fresh) {
        def src = a.file
        if ("${a.groupId}:${a.artifactId}".toString() in jetified) {
            src = new File(aarRoot, "${a.artifactId}-jetified.aar")
            aarRoot.mkdirs()
            def companion = Processor.getField('Companion').get(null)
            def processor = Processor.Companion.createProcessor4$default(companion,
                    ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null, null, 0xFE, null)
            processor.transform2([new FileMapping(a.file, src)] as Set, true, false)
        }
        ant.delete(dir: dir, quiet: true)
        ant.unzip(src: src, dest: dir)
        ant.unzip(dest: classesDir) { fileset(dir: dir, includes: 'classes.jar,libs/*.jar') }
        fixResources(new File(dir, 'res'))
    }
    def pkg = new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    libs << [res: new File(dir, 'res'), pkg: pkg]
}
marker.parentFile.mkdirs()
marker.text = unpacked

// aapt 1 with framework API 29 reads neither some newer resource forms nor folders for API 30 and up
def fixResources(File res) {
    if (!res.exists()) return
    res.eachDir { d ->
        def v = (d.name =~ /-v(\d+)/)
        if (v.find() && (v.group(1) as int) >= 30) { d.deleteDir(); return }
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def s = t
            if (d.name.startsWith('values')) {
                s = s.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                s = s.replaceAll(/<attr ([^>]*name="android:[^"]*"[^>]*)>/) { all, attrs -> "<attr ${attrs.replaceAll(/\s*format="[^"]*"/, '')}>" }
                s = s.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
            } else {
                s = s.replace('"@id/', '"@+id/')
            }
            if (s != t) f.setText(s, 'UTF-8')
        }
    }
}

// 2. aapt: R for the app and every library package, and the resources apk for Robolectric
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def inputs = [new File(base, 'src/main/res'), new File(base, 'src/main/assets'), manifest]
def apk = new File(out, 'resources.ap_')
long newest = 0L
inputs.each { f -> if (f.exists()) { if (f.isFile()) newest = Math.max(newest, f.lastModified()) else f.eachFileRecurse { newest = Math.max(newest, it.lastModified()) } } }
if (!apk.exists() || apk.lastModified() < newest || !new File(genDir, 'us/calravo/android/R.java').exists()) {
    // lStar (API 31) is referenced by androidx.core: a tiny package 'android' declares it for aapt
    def lstar = new File(out, 'lstar')
    new File(lstar, 'res/values').mkdirs()
    new File(lstar, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>'
    new File(lstar, 'res/values/attrs.xml').text = '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>'
    run(['aapt', 'package', '-f', '-x', '-M', new File(lstar, 'AndroidManifest.xml'), '-S', new File(lstar, 'res'),
         '-F', new File(lstar, 'lstar.apk')])
    ant.delete(dir: genDir, quiet: true)
    genDir.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
               '-I', frameworkRes, '-I', new File(lstar, 'lstar.apk'), '-J', genDir, '-F', apk]
    def res = new File(base, 'src/main/res')
    if (res.exists()) cmd += ['-S', res]
    libs.findAll { it.res.exists() }.each { cmd += ['-S', it.res] }
    def assets = new File(base, 'src/main/assets')
    if (assets.exists()) cmd += ['-A', assets]
    cmd += ['--extra-packages', libs*.pkg.unique().findAll { it != 'us.calravo.android' }.join(':')]
    run(cmd)
    // aapt 1 has no navigation type: the graphs are xml resources, also reachable as R.navigation
    def r = new File(genDir, 'us/calravo/android/R.java')
    def text = r.getText('UTF-8')
    def xml = (text =~ /(?s)public static final class xml \{(.*?)\n    \}/)
    def nav = xml.find() ? xml.group(1) : ''
    r.setText(text.substring(0, text.lastIndexOf('}')) + "    public static final class navigation {${nav}\n    }\n}\n", 'UTF-8')
}

// 3. Robolectric's config and the stand-in server's certificate
def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${manifest.absolutePath}
android_merged_assets=${new File(base, 'src/main/assets').absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=us.calravo.android
"""
def keystore = new File(project.properties['stubserver.keystore'])
if (!keystore.exists()) {
    run(['keytool', '-genkeypair', '-alias', 'localhost', '-keyalg', 'RSA', '-dname', 'CN=localhost',
         '-ext', 'SAN=dns:localhost,ip:127.0.0.1', '-validity', '3650', '-keystore', keystore,
         '-storepass', 'changeit', '-keypass', 'changeit'])
}
